package com.rd.motherbaby.entity;

public class EvaluateInfoList {
}
