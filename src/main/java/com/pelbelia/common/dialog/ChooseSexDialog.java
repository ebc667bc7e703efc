/*
 * Creates a framework AlertDialog each time the fragment needs its dialog, listing the two fixed
 * entries 男 and 女 in that order.
 */
package com.pelbelia.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

/**
 * 选择性别：男、女两项，点一项即关闭
 */
public class ChooseSexDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setItems(new String[]{"男", "女"}, null).create();
    }
}
