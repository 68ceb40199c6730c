package com.teltaria.framework.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.subjects.PublishSubject;

/**
 * Fragment that publishes its lifecycle events, so that streams can be bound to its lifecycle.
 */
public abstract class LifecycleFragment extends Fragment {

    /**
     * Emits each event as the fragment reaches it, so a late subscriber sees only events after it
     * subscribes.
     */
    private final PublishSubject<FragmentEvent> lifecycleSubject = PublishSubject.create();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Setup events are emitted after the super call, so subscribers see the fragment once that
        // step is finished.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    /**
     * Teardown events are emitted before the super call, so bound streams end while the fragment
     * is still in that state.
     */
    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    /**
     * Make the Observable bound to this fragment.
     */
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Streams composed with this end on the lifecycle event matching the one current at
        // subscription time.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    /**
     * Find views.
     *
     * @param container the view calls findViewById.
     * @param id id of view.
     * @return the found view.
     * @see View#findViewById(int).
     */
    public <T extends View> T findView(View container, int id) {
        return container.findViewById(id);
    }

    /**
     * Show toast.
     *
     * @param msg text to be displayed.
     */
    public void showToast(String msg) {
        // Uses the context returned by getActivity(), so it should only be called while the fragment is
        // attached.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
