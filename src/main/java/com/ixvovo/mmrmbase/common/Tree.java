package com.ixvovo.mmrmbase.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree of data items (e.g. categories and their sub-categories) under one root node.
 */
public class Tree<T> {

    private final Node<T> root;

    public Tree(T rootData) {
        this.root = new Node<>(rootData);
    }

    public Node<T> getRoot() {
        return root;
    }

    /**
     * One item of the tree with its parent and its children in insertion order.
     */
    public static class Node<T> {
        private final T data;
        private Node<T> parent;
        private final List<Node<T>> childList = new ArrayList<>();

        public Node(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        /**
         * Null for the root.
         */
        public Node<T> getParent() {
            return parent;
        }

        public List<Node<T>> getChildList() {
            return childList;
        }

        /**
         * Appends the child and makes this node its parent; returns the child.
         */
        public Node<T> addChild(Node<T> child) {
            child.parent = this;
            childList.add(child);
            return child;
        }
    }
}
