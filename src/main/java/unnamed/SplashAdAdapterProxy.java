/*
 * Checks an item by index: takes it from mPassives as a ContactPoint and asks mSegmentManager
 * whether its key is valid.
 */
package unnamed;

public class SplashAdAdapterProxy implements ItemValidator {
    public ContactManager mPassives;
    public ConfigValidator mSegmentManager;
    @Override
    public boolean isItemValid(int index) {
        ContactPoint node = (ContactPoint) this.mPassives.getItem(index);
        return this.mSegmentManager.isValid(node.key);
    }
}
