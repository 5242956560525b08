/*
 * Single-method callback that delivers its result as a Bundle.
 */
package com.belvavex.interfaces;

import android.os.Bundle;

public interface OnFinish {
    void onFinish(Bundle bundle);
}
