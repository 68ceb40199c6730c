package com.teltaria.framework.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * Fragment that publishes its lifecycle events, so that streams can be bound to its lifecycle.
 */
public abstract class LifecycleFragment extends Fragment {

    /**
     * Emits each event as the fragment reaches it, so a late subscriber sees only events after it
     * subscribes.
     */
    private final io.reactivex.g.a_2<FragmentEvent> lifecycleSubject = io.reactivex.g.a_2.j();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Setup events are emitted after the super call, so subscribers see the fragment once that
        // step is finished.
        lifecycleSubject.a_(FragmentEvent.ATTACH);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        lifecycleSubject.a_(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.a_(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void n() {
        super.n();
        lifecycleSubject.a_(FragmentEvent.START);
    }

    @Override
    public void o() {
        super.o();
        lifecycleSubject.a_(FragmentEvent.RESUME);
    }

    /**
     * Teardown events are emitted before the super call, so bound streams end while the fragment
     * is still in that state.
     */
    @Override
    public void p() {
        lifecycleSubject.a_(FragmentEvent.PAUSE);
        super.p();
    }

    @Override
    public void q() {
        lifecycleSubject.a_(FragmentEvent.STOP);
        super.q();
    }

    @Override
    public void r() {
        lifecycleSubject.a_(FragmentEvent.DESTROY_VIEW);
        super.r();
    }

    @Override
    public void s() {
        lifecycleSubject.a_(FragmentEvent.DESTROY);
        super.s();
    }

    @Override
    public void u() {
        lifecycleSubject.a_(FragmentEvent.DETACH);
        super.u();
    }

    /**
     * Make the Observable bound to this fragment.
     */
    public final <T> com.trello.rxlifecycle2.b<T> bindToLifecycle() {
        // Streams composed with this end on the lifecycle event matching the one current at
        // subscription time.
        return com.trello.rxlifecycle2.android.a_2.b(lifecycleSubject);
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
        // Uses the context returned by d(), so it should only be called while the fragment is
        // attached.
        Toast.makeText(d(), msg, Toast.LENGTH_SHORT).show();
    }
}
