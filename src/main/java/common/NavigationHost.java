/*
 * Contract for navigating to a destination or action id with optional arguments.
 */
package common;

import android.os.Bundle;

public interface NavigationHost {
    void navigate(int destination, Bundle args);
}
