/*
 * Holds two task lists, one of NewTaskEntity and one of DayTaskEntity. Each entry describes a task
 * by id, name, remark, description, button text, action code, step progress, cycle and a finished
 * flag. The two entity classes have the same fields and accessors but are separate types, so a
 * list of one cannot hold the other, and code that handles both must treat them separately. All
 * methods only store or return fields.
 */
package com.caltebex.sns.data.http.model;

import java.util.List;

public class TaskBean {
    /**
     * Both lists stay null until set, and they are stored and returned as the same references.
     */
    private List<NewTaskEntity> newTask;
    private List<DayTaskEntity> dayTask;

    public void setDayTask(List<DayTaskEntity> dayTask){
        this.dayTask = dayTask;
    }

    public void setNewTask(List<NewTaskEntity> newTask){
        this.newTask = newTask;
    }

    public List<DayTaskEntity> getDayTask(){
        return dayTask;
    }

    public List<NewTaskEntity> getNewTask(){
        return newTask;
    }


    /**
     * A non-static inner class, so instances need an enclosing TaskBean and are created as
     * task.new NewTaskEntity().
     */
    public class NewTaskEntity{
        private int taskId;
        private String buttonText;
        /**
         * optStep and stepCount are independent ints. Nothing keeps optStep within 0..stepCount or
         * derives one from the other, so for example optStep 3 with stepCount 2 is stored as is.
         */
        private int optStep;
        private String name;
        private String remark;
        private String actionCode;
        /**
         * Two accessor pairs, isIsFinish/setIsFinish and isFinish/setFinish, read and write this
         * same field, so a value set through either pair is seen through both.
         */
        private boolean isFinish;
        /**
         * Stored as given, and no repetition or reset logic in this class uses it.
         */
        private int cycle;
        private int stepCount;
        private String desc;

        public void setButtonText(String buttonText){
            this.buttonText = buttonText;
        }

        public void setOptStep(int optStep){
            this.optStep = optStep;
        }

        public void setName(String name){
            this.name = name;
        }

        public void setRemark(String remark){
            this.remark = remark;
        }

        public void setActionCode(String actionCode){
            this.actionCode = actionCode;
        }

        public void setIsFinish(boolean isFinish){
            this.isFinish = isFinish;
        }

        public void setCycle(int cycle){
            this.cycle = cycle;
        }

        public void setStepCount(int stepCount){
            this.stepCount = stepCount;
        }

        public void setDesc(String desc){
            this.desc = desc;
        }

        public String getButtonText(){
            return buttonText;
        }

        public int getOptStep(){
            return optStep;
        }

        public String getName(){
            return name;
        }

        public String getRemark(){
            return remark;
        }

        public String getActionCode(){
            return actionCode;
        }

        public boolean isIsFinish(){
            return isFinish;
        }

        public int getCycle(){
            return cycle;
        }

        public int getStepCount(){
            return stepCount;
        }

        public String getDesc(){
            return desc;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public boolean isFinish() {
            return isFinish;
        }

        public void setFinish(boolean finish) {
            isFinish = finish;
        }
    }

    /**
     * The same layout as NewTaskEntity, written as a separate non-static inner class. A change to
     * one class's fields is not carried over to the other.
     */
    public class DayTaskEntity{
        private int taskId;
        private String buttonText;
        private int optStep;
        private String name;
        private String remark;
        private String actionCode;
        /**
         * As in NewTaskEntity, isIsFinish/setIsFinish and isFinish/setFinish both act on this one
         * field.
         */
        private boolean isFinish;
        private int cycle;
        private int stepCount;
        private String desc;

        public void setButtonText(String buttonText){
            this.buttonText = buttonText;
        }

        public void setOptStep(int optStep){
            this.optStep = optStep;
        }

        public void setName(String name){
            this.name = name;
        }

        public void setRemark(String remark){
            this.remark = remark;
        }

        public void setActionCode(String actionCode){
            this.actionCode = actionCode;
        }

        public void setIsFinish(boolean isFinish){
            this.isFinish = isFinish;
        }

        public void setCycle(int cycle){
            this.cycle = cycle;
        }

        public void setStepCount(int stepCount){
            this.stepCount = stepCount;
        }

        public void setDesc(String desc){
            this.desc = desc;
        }

        public String getButtonText(){
            return buttonText;
        }

        public int getOptStep(){
            return optStep;
        }

        public String getName(){
            return name;
        }

        public String getRemark(){
            return remark;
        }

        public String getActionCode(){
            return actionCode;
        }

        public boolean isIsFinish(){
            return isFinish;
        }

        public int getCycle(){
            return cycle;
        }

        public int getStepCount(){
            return stepCount;
        }

        public String getDesc(){
            return desc;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public boolean isFinish() {
            return isFinish;
        }

        public void setFinish(boolean finish) {
            isFinish = finish;
        }
    }
}
