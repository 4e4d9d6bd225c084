/*
 * Holds a single DeclarationDescriptor in a private property and declares no other members.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor

class TargetHolder(private val target: DeclarationDescriptor)
