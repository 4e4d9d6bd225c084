/*
 * The private constructor keeps NoInstanceHolder from being created outside its own class.
 */
package unnamed

class NoInstanceHolder private constructor() : NoInstanceBase() { }
