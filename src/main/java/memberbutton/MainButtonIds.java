package memberbutton;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Button ids the member portal's main buttons may have: 1 login, 2 register, 3 Facebook login,
 * and the link ids 97-99.
 */
public class MainButtonIds {
    private static final Set<Integer> buttonIds = new HashSet<>(Arrays.asList(
            1, 2, 3, 97, 98, 99
    ));

    public static Set<Integer> getButtonIdList() {
        return buttonIds;
    }
}
