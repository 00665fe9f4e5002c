package app.dispatch;

import androidx.annotation.NonNull;

import java.util.function.Consumer;

public interface Registrar<T extends Registrar<T>> {
    /**
     * @param t 主题
     * @param consumer 消费者
     */
    @NonNull
    <U> T register(@NonNull Class<U> t, @NonNull Consumer<? super U> consumer);
}
