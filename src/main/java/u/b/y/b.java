/*
 * Serializes calls into a downstream n so that only one thread at a time enters its methods, and
 * stops delivery after a terminal event. A thread that finds no delivery running claims one by
 * setting f, delivers directly, and then drains whatever other threads queued meanwhile. A thread
 * that finds a delivery running only appends its value, error or completion marker to g under the
 * object lock. Once h is set, later values are dropped and later errors go to u.b.z.a.b. a(s) must
 * run before f() or g(), since both use e.
 */
package u.b.y;

import u.b.n;
import u.b.x.j.d;

public final class b<T> implements n<T>, u.b.v.b {
    /**
     * Upstream handle stored by a(s); it is null until then.
     */
    public u.b.v.b e;
    /**
     * True while some thread is delivering to c. It is guarded by the object lock and cleared only
     * by the drain when it finds no queue.
     */
    public boolean f;
    /**
     * Notifications queued while f was true. The drain takes the queue and sets this back to null,
     * so a new one is created on demand with argument 4.
     */
    public u.b.x.j.a<Object> g;
    /**
     * Terminal flag. It is volatile so the unlocked checks at the top of each method see it, and
     * it is rechecked under the lock.
     */
    public volatile boolean h;
    public final n<? super T> c;
    /**
     * Always false from the only constructor, which makes a(Throwable) put the error ahead of
     * queued values.
     */
    public final boolean d_3;

    public b(n<? super T> downstream) {
        this.c = downstream;
        this.d_3 = false;
    }

    @Override
    public void a(u.b.v.b s) {
        // The upstream is kept, and this wrapper passed downstream, only when u.b.x.a.b.a returns
        // true for the current and new handle.
        if(u.b.x.a.b.a(this.e, s)) {
            this.e = s;
            this.c.a(this);
        }
    }


    @Override
    public void b(T t) {
        if(this.h) {
            return;
        } else if(t == null) {
            this.e.g();
            this.a(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }

        u.b.x.j.a<Object> q;
        synchronized(this) {
            if(this.h) {
                return;
            } else if(this.f) {
                q = this.g;
                if(q == null) {
                    q = new u.b.x.j.a<>(4);
                    this.g = q;
                }

                d.a(t);
                q.a(t);
                return;
            }

            // Claiming f under the lock makes this thread the only deliverer until the drain
            // releases it.
            this.f = true;
        }

        // Delivered outside the lock; the drain afterwards forwards anything that other threads
        // queued during this call.
        this.c.b(t);
        this.b();
    }


    /**
     * f() and g() both delegate to the upstream handle, so they throw NullPointerException if a(s)
     * never ran.
     */
    @Override
    public boolean f() {
        return this.e.f();
    }

    @Override
    public void g() {
        this.e.g();
    }

    @Override
    public void a(Throwable t) {
        boolean empty;
        u.b.x.j.a<Object> q;
        // After termination the error is not lost: it is handed to u.b.z.a.b, because a terminal
        // event was already accepted.
        if(this.h) {
            u.b.z.a.b(t);
            return;
        } else {
            synchronized(this) {
                if(this.h) {
                    empty = true;
                } else {
                    empty = false;
                    if(this.f) {
                        // h is set before queuing, so calls arriving after this point return early
                        // even though the drain delivers the error later.
                        this.h = true;
                        q = this.g;
                        if(q == null) {
                            q = new u.b.x.j.a<>(4);
                            this.g = q;
                        }

                        Object o = d.a(t);
                        // With d_3 false the error overwrites slot 0 of the first array. The drain
                        // meets it first and stops, so values queued before it are not delivered.
                        if(this.d_3) {
                            q.a(o);
                        } else {
                            q.b[0] = o;
                        }

                        return;
                    }

                    this.h = true;
                    this.f = true;
                }
            }

            // empty is true here when another thread terminated between the unlocked check and
            // taking the lock.
            if(empty) {
                u.b.z.a.b(t);
            } else {
                this.c.a(t);
            }

        }
    }

    // Delivers queued notifications until the queue is empty or a terminal event was delivered.
    @SuppressWarnings("unchecked")
    public void b() {
        boolean terminated = false; u.b.x.j.a<Object> q;

        // Repeats because other threads can queue more while a batch is being delivered.
        do {
            synchronized(this) {
                q = this.g;
                // With nothing queued, f is released under the same lock that enqueuers take, so
                // any later call delivers by itself rather than queuing where no drain would run.
                if(q == null) {
                    this.f = false;
                    return;
                }

                // Detaching the queue lets other threads start a new one while this batch is
                // delivered without the lock.
                this.g = null;
            }

            n<? super T> s = this.c;

            int capacity = q.a;
            outer:
            for(Object[] array = q.b; array != null; array = (Object[]) array[capacity]) {
                for(int j = 0; j < capacity; ++j) {
                    Object o = array[j];
                    // A null slot marks the unfilled end of the last array.
                    if(o == null) {
                        break;
                    }

                    // A terminal marker ends the drain with f left true, and h was already set
                    // when it was queued, so no later call reaches downstream.
                    if(o == d.COMPLETE) {
                        s.a();
                        terminated = true;
                        break outer;
                    }

                    if(o instanceof d.b) {
                        s.a(((d.b) o).c);
                        terminated = true;
                        break outer;
                    }

                    // Entries wrapped as d.a are unwrapped and passed to downstream's a without
                    // ending the drain; anything else is delivered as a plain value.
                    if(o instanceof d.a) {
                        s.a(((d.a) o).c);
                    } else {
                        s.b((T) o);
                    }
                }
            }
        } while(!terminated);
    }

    @Override
    public void a() {
        if(this.h) {
            return;
        } else {
            synchronized(this) {
                if(this.h) {
                    return;
                } else if(this.f) {
                    u.b.x.j.a<Object> q = this.g;
                    if(q == null) {
                        q = new u.b.x.j.a<>(4);
                        this.g = q;
                    }

                    q.a(d.COMPLETE);
                    return;
                }

                // Setting both flags ends all later delivery; f is never cleared afterward, since
                // no drain runs.
                this.h = true;
                this.f = true;
            }

            this.c.a();
        }
    }
}
