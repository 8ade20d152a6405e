package com.obmenix.util.tree;

import javax.swing.tree.DefaultTreeModel;

/**
 * A tree of TreeNodes, built on the JDK's DefaultTreeModel (which works headless).
 */
public class Tree extends DefaultTreeModel {

    /**
     * @param root the root node of the tree
     */
    public Tree(TreeNode root) {
        super(root);
    }

    /**
     * @return the root node of the tree
     */
    public TreeNode getRoot() {
        return (TreeNode) super.getRoot();
    }
}
