/*
 * Declares an empty class that holds no fields and no methods.
 */
package com.mdx.api.autocode.fileread;

public class ReadProto {}
