package com.obmenix.util.tree;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Iterates every TreeNode of a Tree, the root included, each parent before its children.
 */
public class TreeIterator implements Iterator {

    private Enumeration nodes;

    /**
     * @param tree the tree to walk
     * @param order the walk order; 1, the only one, is pre-order
     */
    public TreeIterator(Tree tree, int order) {
        nodes = tree.getRoot().preorderEnumeration();
    }

    public boolean hasNext() {
        return nodes.hasMoreElements();
    }

    public Object next() {
        return nodes.nextElement();
    }
}
