package com.smart.boost.cleaner.optimizer.cleanboost.Particle.system;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.smart.boost.cleaner.optimizer.cleanboost.Particle.modifiers.FadeInOutModifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/*
* 简单的粒子动画：粒子画在Activity内容视图之上的一层View里，从发射点以随机速度、角度、缩放和旋转飞出，存活ttl毫秒
 */
public class ParticleSystem {

    private static final long FRAME_MILLIS = 16;

    private final ViewGroup parent;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private final List<Particle> particles = new ArrayList<>();
    private final List<FadeInOutModifier> modifiers = new ArrayList<>();

    private float minScale = 1f;
    private float maxScale = 1f;
    private float minSpeed;
    private float maxSpeed;
    private int minAngle = 0;
    private int maxAngle = 360;
    private float minRotationSpeed;
    private float maxRotationSpeed;

    private ParticleField field;
    private boolean emitting;
    private int particlesPerSecond;
    private int emitX;
    private int emitY;
    private long lastFrameTime;
    private float pendingParticles;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.parent = (ViewGroup) activity.findViewById(android.R.id.content);
        this.maxParticles = maxParticles;
        this.drawable = activity.getResources().getDrawable(drawableRes);
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    // Speed in pixels per millisecond, in any direction
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.minSpeed = speedMin;
        this.maxSpeed = speedMax;
        this.minAngle = 0;
        this.maxAngle = 360;
        return this;
    }

    // Speed in pixels per millisecond, direction in degrees (0 = right, 90 = down)
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.minSpeed = speedMin;
        this.maxSpeed = speedMax;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    // Rotation speed in degrees per second
    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.minRotationSpeed = minRotationSpeed;
        this.maxRotationSpeed = maxRotationSpeed;
        return this;
    }

    public ParticleSystem addModifier(FadeInOutModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    // Emits particlesPerSecond particles from the point (x, y) of the screen until stopEmitting()
    public void emit(int x, int y, int particlesPerSecond) {
        this.particlesPerSecond = particlesPerSecond;
        this.pendingParticles = 0;
        this.emitting = true;
        updateEmitPoint(x, y);
        start();
    }

    public void updateEmitPoint(int x, int y) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        emitX = x - location[0];
        emitY = y - location[1];
    }

    public void stopEmitting() {
        emitting = false;
    }

    // Emits numParticles particles at once from the centre of the emitter view
    public void oneShot(View emitter, int numParticles) {
        int[] location = new int[2];
        emitter.getLocationOnScreen(location);
        updateEmitPoint(location[0] + emitter.getWidth() / 2, location[1] + emitter.getHeight() / 2);
        emitting = false;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < numParticles && particles.size() < maxParticles; i++) {
            particles.add(newParticle(now));
        }
        start();
    }

    private void start() {
        if (field == null) {
            field = new ParticleField(parent.getContext());
            parent.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            lastFrameTime = SystemClock.uptimeMillis();
            field.postDelayed(frame, FRAME_MILLIS);
        }
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (emitting) {
                pendingParticles += particlesPerSecond * (now - lastFrameTime) / 1000f;
                while (pendingParticles >= 1 && particles.size() < maxParticles) {
                    particles.add(newParticle(now));
                    pendingParticles--;
                }
            }
            lastFrameTime = now;
            Iterator<Particle> it = particles.iterator();
            while (it.hasNext()) {
                if (now - it.next().startTime > timeToLive) {
                    it.remove();
                }
            }
            field.invalidate();
            if (emitting || !particles.isEmpty()) {
                field.postDelayed(this, FRAME_MILLIS);
            } else {
                parent.removeView(field);
                field = null;
            }
        }
    };

    private Particle newParticle(long now) {
        Particle p = new Particle();
        p.startTime = now;
        p.x = emitX;
        p.y = emitY;
        p.scale = range(minScale, maxScale);
        double angle = Math.toRadians(range(minAngle, maxAngle));
        float speed = range(minSpeed, maxSpeed);
        p.speedX = (float) (speed * Math.cos(angle));
        p.speedY = (float) (speed * Math.sin(angle));
        p.rotationSpeed = range(minRotationSpeed, maxRotationSpeed);
        return p;
    }

    private float range(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private static class Particle {
        long startTime;
        float x;
        float y;
        float speedX;
        float speedY;
        float scale;
        float rotationSpeed;
    }

    private class ParticleField extends View {
        ParticleField(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            long now = SystemClock.uptimeMillis();
            int halfWidth = drawable.getIntrinsicWidth() / 2;
            int halfHeight = drawable.getIntrinsicHeight() / 2;
            for (Particle p : particles) {
                long age = now - p.startTime;
                int alpha = 255;
                for (FadeInOutModifier modifier : modifiers) {
                    alpha = modifier.getAlpha(age);
                }
                canvas.save();
                canvas.translate(p.x + p.speedX * age, p.y + p.speedY * age);
                canvas.rotate(p.rotationSpeed * age / 1000f);
                canvas.scale(p.scale, p.scale);
                drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
                drawable.setAlpha(alpha);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
