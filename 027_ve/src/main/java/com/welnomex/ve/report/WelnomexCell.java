package com.welnomex.ve.report;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;

/**
 * A PDF table cell made from a chunk. It serves as a template: clone(text) gives a cell with the
 * same font, colours, borders and alignment holding other text.
 */
public class WelnomexCell extends Cell {

    private final WelnomexChunk chunk;

    public WelnomexCell(WelnomexChunk chunk) throws BadElementException {
        super(chunk);
        this.chunk = chunk;
    }

    public WelnomexCell clone(String text) throws BadElementException {
        WelnomexCell copy = new WelnomexCell(new WelnomexChunk(text, chunk.getFont()));
        copy.cloneNonPositionParameters(this);
        copy.setHorizontalAlignment(getHorizontalAlignment());
        copy.setVerticalAlignment(getVerticalAlignment());
        copy.setColspan(getColspan());
        copy.setRowspan(getRowspan());
        return copy;
    }
}
