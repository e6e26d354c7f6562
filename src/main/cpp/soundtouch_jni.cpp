// JNI side of com.example.soundtouchdemo.SoundTouchRecorder: the pitch shift, by SoundTouch.
#include <jni.h>
#include <vector>
#include <soundtouch/SoundTouch.h>

using namespace soundtouch;

extern "C" JNIEXPORT jfloatArray JNICALL
Java_com_example_soundtouchdemo_SoundTouchRecorder_changePitch(JNIEnv *env, jclass,
		jfloatArray samples, jint sampleRate, jfloat semitones) {
	jsize length = env->GetArrayLength(samples);
	jfloat *input = env->GetFloatArrayElements(samples, NULL);
	SoundTouch soundTouch;
	soundTouch.setSampleRate(sampleRate);
	soundTouch.setChannels(1);
	soundTouch.setPitchSemiTones(semitones);
	soundTouch.putSamples(input, length);
	soundTouch.flush();
	env->ReleaseFloatArrayElements(samples, input, JNI_ABORT);

	std::vector<float> output;
	float buffer[4096];
	int received;
	while ((received = soundTouch.receiveSamples(buffer, 4096)) > 0) {
		output.insert(output.end(), buffer, buffer + received);
	}
	jfloatArray result = env->NewFloatArray(output.size());
	env->SetFloatArrayRegion(result, 0, output.size(), output.data());
	return result;
}
