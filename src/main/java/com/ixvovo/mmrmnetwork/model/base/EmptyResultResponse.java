package com.ixvovo.mmrmnetwork.model.base;

/**
 * An answer that carries only its code and message.
 */
public class EmptyResultResponse extends BaseResponse<Object> {
}
