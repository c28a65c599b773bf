package com.welnomex.common.xml;

import java.io.Reader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Fills a tree of beans from an XML document by name. The root element stands for the target;
 * each attribute sets the public String field of its name, and each child element sets the public
 * field of its name to a new object of the field's type, filled the same way from that element.
 * An array field holds all child elements of its name in document order (empty when there are
 * none). Names without a public field are skipped when ignoreUnknown is true and fail the
 * conversion otherwise. The external DTD a DOCTYPE names is not read.
 */
public class XML2Object
{
    public static void convert(Reader xml, Object target, boolean ignoreUnknown) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Element root = factory.newDocumentBuilder().parse(new InputSource(xml)).getDocumentElement();
        fill(root, target, ignoreUnknown);
    }

    private static void fill(Element element, Object target, boolean ignoreUnknown) throws Exception
    {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Field field = field(target, attributes.item(i).getNodeName(), ignoreUnknown);
            if (field != null) field.set(target, attributes.item(i).getNodeValue());
        }
        Map<Field, List<Object>> arrays = new LinkedHashMap<>();
        for (Field field : target.getClass().getFields()) {
            if (field.getType().isArray()) arrays.put(field, new ArrayList<>());
        }
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() != Node.ELEMENT_NODE) continue;
            Field field = field(target, node.getNodeName(), ignoreUnknown);
            if (field == null) continue;
            boolean many = field.getType().isArray();
            Object child = (many ? field.getType().getComponentType() : field.getType())
                    .getDeclaredConstructor().newInstance();
            fill((Element) node, child, ignoreUnknown);
            if (many) arrays.get(field).add(child);
            else field.set(target, child);
        }
        for (Map.Entry<Field, List<Object>> entry : arrays.entrySet()) {
            List<Object> children = entry.getValue();
            Object array = Array.newInstance(entry.getKey().getType().getComponentType(), children.size());
            for (int i = 0; i < children.size(); i++) Array.set(array, i, children.get(i));
            entry.getKey().set(target, array);
        }
    }

    private static Field field(Object target, String name, boolean ignoreUnknown) throws NoSuchFieldException
    {
        try {
            return target.getClass().getField(name);
        } catch (NoSuchFieldException e) {
            if (ignoreUnknown) return null;
            throw new NoSuchFieldException(target.getClass().getName() + " has no field " + name);
        }
    }
}
