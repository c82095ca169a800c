package com.obvora.drunblock.tool;

// 한 대전에서 발생한 move 하나에 대한 정보를 저장해놓기 위한 클라스
public class Move {
	public int index;
	public int fx, fy;
}
