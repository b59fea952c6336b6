/*
 * Two DOM helpers that return null instead of throwing: one scans only the direct children of a
 * node for the first one with a matching name, and the other reads the value of a node's first
 * child.
 */
package com.rd.motherbaby.util;

import org.w3c.dom.Node;

public class XMLUtility {
    /**
     * 在node下找第一个指定名字的子节点，找不到返回null
     */
    public static Node getChileNodeByName(Node node, String name) {
        Node reNode = null;
        if (null != node) {
            Node subNode = node.getFirstChild();
            while (subNode != null) {
                String subName = subNode.getNodeName();
                if (subName.equals(name)) {
                    reNode = subNode;
                    break;
                }
                subNode = subNode.getNextSibling();
            }
        }
        return reNode;
    }

    /**
     * For an element that holds only text, the first child is that text node, so its text comes
     * back; a null node or a node with no children gives null.
     */
    public static String getNodeValue(Node node) {
        String value = null;
        if ((null != node) && (null != node.getFirstChild())) {
            value = node.getFirstChild().getNodeValue();
        }
        return value;
    }
}
