/*
 * The command bus implementation; it adds no members of its own.
 */
package com.bravevan.data.restructure.commands

import bus.CommandBus

class DefaultCommandBus : CommandBus
