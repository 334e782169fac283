/*
 * Returns one shared, mutable set of ids 1, 97, 98 and 99, so a change made by any caller is seen
 * by every later call.
 */
package cyrolor;

import com.ixvovo.mmrmbase.buttonid.BaseButtonIdManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PrimaryButtonIds extends BaseButtonIdManager {
    private static final Set<Integer> buttonIds = new HashSet<Integer>(Arrays.asList(
            1, 97, 98, 99
    ));

    public static Set<Integer> getButtonIdList() {
        return buttonIds;
    }
}
