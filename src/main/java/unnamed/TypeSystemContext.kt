/*
 * Joins TypeSystemBasics and TypeSystemOperations into one interface adding no members.
 */
package unnamed

interface TypeSystemContext : TypeSystemBasics, TypeSystemOperations
