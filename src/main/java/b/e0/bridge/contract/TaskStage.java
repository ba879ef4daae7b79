/*
 * Contract for one task stage: a short tag() label and a process() method returning an int code;
 * the STATE_ constants name -1 and 1 to 5.
 */
package b.e0.bridge.contract;

public interface TaskStage {

    int STATE_NONE = -1;

    int STATE_ONE = 1;

    int STATE_TWO = 2;

    int STATE_THREE = 3;

    int STATE_FOUR = 4;

    int STATE_FIVE = 5;

    /**
     * 返回任务阶段的简单描述
     */
    String tag();

    /**
     * 任务处理逻辑
     */
    int process();
}
