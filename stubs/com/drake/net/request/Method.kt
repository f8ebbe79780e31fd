// Small replacement for the drake Net library (com.drake.net), written from this project's callers.
package com.drake.net.request

enum class Method { GET, POST }
