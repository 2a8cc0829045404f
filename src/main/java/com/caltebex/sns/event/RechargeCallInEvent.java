package com.caltebex.sns.event;

public class RechargeCallInEvent {
}
