/*
 * Cell kinds in the ball game grid: open space, wall, four goals, ball.
 */
package com.ixranor.music.app.gravityball;

public enum KindType {
	EMPTY,
	WALL,
	GOAL1,
	GOAL2,
	GOAL3,
	GOAL4,
	BALL
}
