package app.core;

import kotlin.jvm.internal.Intrinsics;

// 链接队列
public final class LinkedQueue {
    /**
     * The transient fields are skipped by Java serialization.
     */
    public transient QueueNode head;
    public transient QueueNode tail;
    public transient QueueNode current;
    public transient long startTime;
    public transient long endTime;

    public LinkedQueue() {
    }

    /**
     * The queue counts as empty when head and current are the same node. This includes both being
     * null, because areEqual treats two nulls as equal.
     */
    public boolean isEmpty() {
        return Intrinsics.areEqual(this.head, this.current);
    }

    /**
     * Position of current counted from head; callers that move current keep it in step.
     */
    public transient long index;

    /**
     * True when current is the last node, so there is nothing to step forward to.
     */
    public boolean isLatest() {
        return Intrinsics.areEqual(this.current, this.tail);
    }

    // 节点类
    public static final class QueueNode<T> {
        public QueueNode<T> prev;
        public T value;
        public QueueNode<T> next;

        public QueueNode(QueueNode<T> prev, T value, QueueNode<T> next) {
            this.prev = prev;
            this.value = value;
            this.next = next;
        }
    }
}
