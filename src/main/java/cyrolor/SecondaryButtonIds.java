/*
 * Returns one shared, mutable set of ids 2, 97, 98 and 99, so a change made by any caller is seen
 * by every later call.
 */
package cyrolor;

import com.ixvovo.mmrmbase.buttonid.BaseButtonIdManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SecondaryButtonIds extends BaseButtonIdManager {
    private static final Set<Integer> buttonIds = new HashSet<Integer>(Arrays.asList(
            2, 97, 98, 99
    ));

    public static Set<Integer> getButtonIdList() {
        return buttonIds;
    }

}
