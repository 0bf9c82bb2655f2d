/*
 * Stand-in for androidx.viewbinding's ViewBinding (the viewbinding AAR is not served): the one
 * interface that Balloon's generated bindings implement.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
