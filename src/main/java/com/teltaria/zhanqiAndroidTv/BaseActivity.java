/*
 * Each screen registers itself in a static list from onCreate to onDestroy, which exitApp and
 * getCurrentActivity read. It also pushes its lifecycle steps into a subject that bindToLifecycle
 * turns into a transformer that ends streams.
 */
package com.teltaria.zhanqiAndroidTv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.eldetec.android.geek.view.InjectedView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: streams bound to the activity's lifecycle, toasts, and the list of
 * open activities.
 */
public class BaseActivity extends FragmentActivity {

    static final List<Activity> activities = new ArrayList<>();
    /**
     * A BehaviorSubject replays the latest event, so a stream bound mid-life still learns which
     * step the activity is at.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    protected Context context = this;
    protected LayoutInflater mInflater;

    /**
     * The newest activity still open, the one in front.
     */
    public static Activity getCurrentActivity() {
        // The list keeps creation order, so the last entry is the most recently created activity
        // not yet destroyed; the result is null when none is open.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
        activities.add(this);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    /**
     * Also binds the screen's fields marked @FindViewById to the views of the layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only fields declared by the subclass itself are bound, not inherited ones, and only this
        // int overload does the binding.
        InjectedView.init(this, getWindow().getDecorView());
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy are emitted before super, so bound streams are disposed while
        // the activity is still whole.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        activities.remove(this);
        super.onDestroy();
    }

    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // A stream bound after START ends at STOP, one bound after RESUME ends at PAUSE, and one
        // bound after CREATE ends at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
