/*
 * Holds a self-invoking script that adds findLast, findLastIndex, at and Object.hasOwn only where
 * the running WebView lacks them, together with the origin rule set passed when injecting it.
 */
package com.zenderen.app.webview

/**
 * Polyfills for JavaScript APIs missing from older WebViews, injected before any page
 * script runs via WebViewCompat.addDocumentStartJavaScript().
 */
internal object WebViewPolyfills {

    /**
     * The single "*" rule matches every origin, so the script goes into all frames.
     */
    val ALL_ORIGINS: Set<String> = setOf("*")

    /**
     * def skips names that already exist, so native implementations are kept; defineProperty
     * leaves enumerable false, so the additions stay out of for-in loops. Example: [1,2,3].at(-1)
     * maps n to -1 + 3 = 2 and returns 3, while at(3) returns undefined.
     */
    val SCRIPT: String = """
        (function () {
          function def(obj, name, fn) {
            if (!obj[name]) {
              Object.defineProperty(obj, name, { value: fn, writable: true, configurable: true });
            }
          }
          def(Array.prototype, 'findLast', function (predicate, thisArg) {
            for (var i = this.length - 1; i >= 0; i--) {
              if (predicate.call(thisArg, this[i], i, this)) return this[i];
            }
            return undefined;
          });
          def(Array.prototype, 'findLastIndex', function (predicate, thisArg) {
            for (var i = this.length - 1; i >= 0; i--) {
              if (predicate.call(thisArg, this[i], i, this)) return i;
            }
            return -1;
          });
          function at(n) {
            n = Math.trunc(n) || 0;
            if (n < 0) n += this.length;
            return (n < 0 || n >= this.length) ? undefined : this[n];
          }
          def(Array.prototype, 'at', at);
          def(String.prototype, 'at', at);
          def(Object, 'hasOwn', function (obj, prop) {
            return Object.prototype.hasOwnProperty.call(obj, prop);
          });
        })();
    """.trimIndent()
}
