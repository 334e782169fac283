package com.ixvovo.miacucina.model.backend;

/**
 * Backend model for the customer who placed an order.
 */
public class CustomerBean {
}
