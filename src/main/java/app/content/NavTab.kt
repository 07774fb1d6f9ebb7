package app.content

data class NavTab(
    val route: String,
    val labelRes: Int,
    val icon: c0.f_2,
) {
    /**
     * The text prints "Tab" rather than the class name NavTab.
     */
    override fun toString(): String = "Tab(route=$route, labelRes=$labelRes, icon=$icon)"
}
