package com.obmenix.util.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node holding a user object, built on the JDK's DefaultMutableTreeNode.
 */
public class TreeNode extends DefaultMutableTreeNode {

    /**
     * @param userObject the object this node holds
     */
    public TreeNode(Object userObject) {
        super(userObject);
    }

    /**
     * @return the parent node, or null for the root
     */
    public TreeNode getParent() {
        return (TreeNode) super.getParent();
    }
}
