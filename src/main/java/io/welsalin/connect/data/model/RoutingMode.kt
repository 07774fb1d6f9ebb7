package io.welsalin.connect.data.model

/** Which apps the tunnel carries: every app, or only the selected ones. */
enum class RoutingMode { ALL_APPS, SELECTED_APPS }
