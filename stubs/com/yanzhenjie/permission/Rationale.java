// Stand-in for AndPermission's Rationale: go on with a request after the rationale, or drop it.
package com.yanzhenjie.permission;

public interface Rationale {
    void resume();

    void cancel();
}
