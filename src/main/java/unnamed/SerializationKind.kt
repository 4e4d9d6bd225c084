/*
 * A closed set of four singleton kinds on SerialKindBase, so a when over them needs no else
 * branch.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi

@ExperimentalSerializationApi
public sealed class SerializationKind : SerialKindBase() {

    public object FirstKind : SerializationKind()

    public object SecondKind : SerializationKind()

    public object ThirdKind : SerializationKind()

    public object FourthKind : SerializationKind()
}
