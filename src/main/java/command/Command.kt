/*
 * An action run through execute, which takes nothing and returns nothing.
 */
package command

interface Command {
    fun execute()
}
