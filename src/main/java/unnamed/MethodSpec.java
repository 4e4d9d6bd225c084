/*
 * Plain holder pairing a value class and name with an owning class, member name and index.
 */
package unnamed;

public class MethodSpec {

    public Class<?> valueClass;
    public String valueName;
    public int memberIndex;
    public Class<?> ownerClass;
    public String memberName;

}
