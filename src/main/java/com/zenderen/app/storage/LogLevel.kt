/*
 * Severity levels for log entries, declared from least to most severe.
 */
package com.zenderen.app.storage

enum class LogLevel { DEBUG, INFO, WARN, ERROR }
