package com.ixvovo.mmrmbase.model.local;

/**
 * The buttons of the member home screen.
 */
public class MemberHome extends ButtonModel {
}
