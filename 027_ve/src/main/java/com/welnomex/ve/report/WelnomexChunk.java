package com.welnomex.ve.report;

import com.lowagie.text.Chunk;
import com.lowagie.text.Font;

/**
 * A piece of PDF text in a given font; the report tables build their cells from it.
 */
public class WelnomexChunk extends Chunk {

    public WelnomexChunk(String content, Font font) {
        super(content, font);
    }
}
