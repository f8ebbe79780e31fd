/*
 * A shared function object that does nothing and returns Unit.
 */
package app.phone.session

object EmptyUnitAction : () -> Unit {
    override fun invoke() = Unit
}
