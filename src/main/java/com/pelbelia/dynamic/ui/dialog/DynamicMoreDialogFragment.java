/*
 * Bottom sheet of actions for one post. setDynamicBean compares the post's owner with the
 * logged-in uid and installs a single button. The owner gets delete, which calls the server and,
 * on success, posts DynamicDelEvent so that lists drop the row. Anyone else gets report, which
 * opens DynamicReportActivity with the post id. The method returns the fragment so the call can be
 * chained before showing.
 */
package com.pelbelia.dynamic.ui.dialog;

import android.view.View;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.dialog.BottomDealFragment;
import com.pelbelia.common.server.observer.DialogObserver;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.event.DynamicDelEvent;
import com.pelbelia.dynamic.http.DynamicHttpUtil;
import com.pelbelia.dynamic.ui.activity.DynamicReportActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态的更多：自己的可删除，别人的可举报
 */
public class DynamicMoreDialogFragment extends BottomDealFragment {

    public DynamicMoreDialogFragment setDynamicBean(final DynamicBean bean) {
        // Calls equals on the post's uid, so the bean must carry a uid.
        if (bean.getUid().equals(CommonAppConfig.getInstance().getUid())) {
            setDialogButtonArray(new DialogButton(WordUtil.getString(R.string.delete), new ClickListnter() {
                @Override
                public void click(View view) {
                    DynamicHttpUtil.delDynamic(bean.getId()).subscribe(new DialogObserver<Boolean>(mContext) {
                        @Override
                        public void onNext(Boolean deleted) {
                            // A false result posts nothing, so the row stays in every list.
                            if (deleted) {
                                EventBus.getDefault().post(new DynamicDelEvent(bean.getId()));
                            }
                        }
                    });
                }
            }));
        } else {
            setDialogButtonArray(new DialogButton(WordUtil.getString(R.string.report), new ClickListnter() {
                @Override
                public void click(View view) {
                    DynamicReportActivity.forward(mContext, bean.getId());
                }
            }));
        }
        return this;
    }
}
