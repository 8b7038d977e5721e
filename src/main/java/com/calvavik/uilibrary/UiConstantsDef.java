/*
 * Groups shared UI constants; its one enum lists three list load modes.
 */
package com.calvavik.uilibrary;

public class UiConstantsDef {
    public enum ListRefreshType {
        LOAD_DEFAULT, REFRESH, LOAD_MORE
    }
}
