package com.eltator.library.base.utils.coroutine

import kotlinx.coroutines.channels.Channel

/**
 *指定一个 CountDownLatch，任务完成的时候调用 countDown 方法，所有任务完成前调用 await挂起函数方法会卡住
 *
 * 比如
 *
 * //count1代表了有1个任务要做,待会await卡住直到1次执行countDown
 *val lock = CoroutineCountDownLatch(1)
 *
 * 完成了一个任务
 *lock.countDown()
 *
 * //等待所有任务结束
 *lock.await()
 */
class CoroutineCountDownLatch(private var count:Int) {
    /**
     * The buffer holds count items, so countDown calls made before await are kept. Calls beyond
     * count are dropped.
     */
    private val channel = Channel<Int>(count)

    suspend fun await(){
        repeat(count){
            channel.receive()
        }
        // After closing, a later countDown makes offer throw, and that is ignored below. A second
        // await would fail on receive.
        channel.close()
    }

    fun countDown(){
        try{
            channel.trySend(0)
        }catch (e:Exception){
            //channel关闭后offer会抛异常，这里忽略
            //java.lang.IllegalStateException: Channel was closed
        }
    }
}
