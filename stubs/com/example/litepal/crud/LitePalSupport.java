package com.example.litepal.crud;

/**
 * Small replacement for LitePal's LitePalSupport (the copy under com.example.litepal is not
 * served): the base class of a table's row; the project calls none of its members.
 */
public class LitePalSupport {
}
