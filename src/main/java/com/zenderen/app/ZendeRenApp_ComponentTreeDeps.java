/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.zenderen.app;

public final class ZendeRenApp_ComponentTreeDeps {
}
