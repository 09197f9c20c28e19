// Stand-in for AndPermission's RationaleListener: shows why permissions are needed.
package com.yanzhenjie.permission;

public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
