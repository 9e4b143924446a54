package cn.talbefen.arscanbase.utils.sensor;

/**
 * Told when the phone starts or stops moving.
 */
public interface ShakeListener {

    void onShakeChange(boolean hasShake);
}
