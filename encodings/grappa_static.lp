% Static GRAPPA program: the interpretations of semantics sem (adm, com or prf, set with -c) of the
% instance that GrappaStaticEncoder writes. It needs grappa_eval.lp. A statement X is in (in(0,X)),
% out (out(0,X)) or undecided (neither). prf also needs --heuristic=Domain --enum-mode=domRec.

stm(X) :- s(X,_).
par(X,P) :- e(P,X,_).

% the worlds of X are the two-valued assignments of its parents, numbered by the bits of W
idx(X,P,I) :- par(X,P), I = #count{ Q : par(X,Q), Q < P }.
world(X,W) :- stm(X), N = #count{ P : par(X,P) }, W = 0..2**N-1.
act(X,W,P) :- world(X,W), idx(X,P,I), (W / 2**I) \ 2 = 1.

{ in(0,X); out(0,X) } 1 :- stm(X).

% a world is a completion of the interpretation if it keeps every decided parent
off(X,W) :- world(X,W), par(X,P), in(0,P), not act(X,W,P).
off(X,W) :- act(X,W,P), out(0,P).
cansat(X) :- holds(X,W), not off(X,W).
canunsat(X) :- world(X,W), not holds(X,W), not off(X,W).

% adm: in only if the pattern is true under every completion, out only if false under every one
:- in(0,X), canunsat(X).
:- out(0,X), cansat(X).
% com, and prf among the complete ones: undecided only if both values are possible
:- stm(X), not in(0,X), not out(0,X), not cansat(X), sem != adm.
:- stm(X), not in(0,X), not out(0,X), not canunsat(X), sem != adm.
% prf: the maximal ones in the information order; the free atom dom keeps domRec at work where
% the grounder has already decided every statement
{ dom } :- sem = prf.
#heuristic dom. [1,true]
#heuristic in(0,X) : stm(X). [1,true]
#heuristic out(0,X) : stm(X). [1,true]
